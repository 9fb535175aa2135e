/*
 * Collects user feedback together with a diagnostic log file and an optional image, posts them as
 * a multipart form, and announces the server reply on the event bus. Callers use
 * start_ACTION_UPLOAD_FEEDBACK_AND_LOGS, which packs the texts into intent extras. onHandleIntent
 * runs on the IntentService worker thread, logs a root check, and dispatches to the upload
 * handler. That handler builds the form, posts it with KHttpPoster and passes the reply to
 * fireEvent for the "ui" notifier group.
 */
package com.torsatec.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import client.core.Core;
import client.core.model.Event;
import client.core.model.Notifiers;

import com.torsatec.common.Commons;
import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.func.process.ProcessModel;
import com.torsatec.functionactivity.event.EvFeedbackResult;
import com.torsatec.kinfoc.FormFile;
import com.torsatec.kinfoc.KHttpPoster;
import com.torsatec.kinfoc.KInfocCommon;
import com.torsatec.security.Env;
import com.torsatec.security.malware.SuExec;
import com.torsatec.util.DebugInfoGen;
import com.conflit.check.ConflictCommons;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class LocalService extends IntentService {

    public LocalService() {
        super("LocalService");
    }

    public static final String ACTION_UPLOAD_FEEDBACK_AND_LOGS = "com.torsatec.service.ACTION_UPLOAD_FEEDBACK_AND_LOGS";

    /**
     * Every event sent through fireEvent is addressed to this group.
     */
    public static Notifiers GROUP_UI = new Notifiers("ui");;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @Deprecated
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        // The root check runs for every intent, before the action is compared, and its result goes
        // only to the log.
        log("GET ROOT = " + SuExec.getInstance().checkRoot());
        if (ACTION_UPLOAD_FEEDBACK_AND_LOGS.equals(action)) {
            onHandle_ACTION_UPLOAD_FEEDBACK_AND_LOGS(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders processes by ascending memory: a larger getMemory() sorts after a smaller one, and
     * equal values compare as 0.
     */
    private class ProcessComparator implements Comparator<ProcessModel> {

        @Override
        public int compare(ProcessModel object1, ProcessModel object2) {
            return object1.getMemory() > object2.getMemory() ? 1 : (object1
                    .getMemory() < object2.getMemory() ? -1 : 0);
        }
    }

    private void onHandle_ACTION_UPLOAD_FEEDBACK_AND_LOGS(Intent intent) {
        // Taken before any work, so the result event can carry the time the submission started.
        final long startCommitTime=System.currentTimeMillis();
        String content = intent.getStringExtra(":content");
        String contact = intent.getStringExtra(":contact");
        String uploadImagePath = intent.getStringExtra(":uploadImagePath");
        // Runs before the log file is chosen below.
        DebugInfoGen.generateAllDebugInfo(this, null);

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("content", content);
        params.put("contact", contact);
        params.put("model", android.os.Build.MODEL);
        params.put("sysversion", android.os.Build.VERSION.RELEASE);
        params.put("cmversion", Commons.getStringTypeVersion(this));
        params.put("uuid", KInfocCommon.getUUID(this));
        params.put("syslang", Locale.getDefault().getLanguage());
        // Adds action=close only when the static flag is set.
        if (GATrackedBaseActivity.isCloseFeeback) {
            params.put("action", "close");
        }

        // Slot 0 holds the log and slot 1 the image; a slot stays null when its file is missing or
        // empty.
        FormFile[] files = new FormFile[2];
        FormFile log = new FormFile();
        File file=null;
        if(Commons.getLogZipPath()!=null){
            file=new File(Commons.getLogZipPath());
            // A zip larger than 2 MiB (2,097,152 bytes) is dropped, so the plain log on external
            // storage is used instead.
            if(file.length()>1024*1024*2){
                file=null;
            }
        }
        if(file!=null&&file.exists()){
            log.setFile(file);
        }else if(Environment.getExternalStorageDirectory()!=null){
            log.setFile(new File(Env.getExternalStorageDirectoryx(), "/logs/0.log"));
        }
        log.setFormName("log");
        if (log.getFile().exists() && log.getFile().length() > 0)
            files[0] = log;
        if (!TextUtils.isEmpty(uploadImagePath)) {
            FormFile th = new FormFile();
            th.setFile(new File(uploadImagePath));
            th.setFormName("image");
            if (th.getFile().exists() && th.getFile().length() > 0)
                files[1] = th;
        }

        String os;
        // Both branches post to the same endpoint, so the region check does not change the
        // request.
        if (ConflictCommons.isCNVersion()) {
            os = KHttpPoster
                    .post("http://feedback.example/json.php?do=Collect", params, files);
        } else {
            os = KHttpPoster
                    .post("http://feedback.example/json.php?do=Collect", params, files);
        }

        // os holds whatever KHttpPoster returned, and the event pairs it with startCommitTime.
        fireEvent(new EvFeedbackResult(os,startCommitTime));
    }

    /**
     * Addresses the event to GROUP_UI before pushing it onto the Core bus.
     */
    private void fireEvent(Event action) {
        action.setTo(GROUP_UI);
        Core.I().push(action);
    }

    /**
     * The extra keys written here must match those read in the upload handler; an empty image path
     * sends no image.
     */
    public static void start_ACTION_UPLOAD_FEEDBACK_AND_LOGS(Context context, String content,
            String contact, String uploadImagePath) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.putExtra(":content", content);
        intent.putExtra(":contact", contact);
        intent.putExtra(":uploadImagePath", uploadImagePath);
        intent.setAction(ACTION_UPLOAD_FEEDBACK_AND_LOGS);
        context.startService(intent);
    }
    /**
     * Logs at error level under the tag "app2sd".
     */
    protected static void log(String msg) {
        Log.e("app2sd", msg);
    }
}
