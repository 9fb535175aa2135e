/*
 * Collects a question, a contact and an optional picture, starts the upload through LocalService,
 * and turns the server's answer into a toast and, on success, a call to the attached activity.
 * commit disables the send button and onEventInUiThread enables it again whatever the answer, so
 * the button cannot start a second upload before an answer arrives. A picked picture is first
 * copied to a fixed file in the cache directory, and that path is what gets sent; clearing it or a
 * failed load sets the path back to null.
 */
package com.torsatec.functionfragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import client.core.model.Event;

import com.torsatec.functionactivity.event.EvFeedbackResult;
import com.torsatec.screenlock.R;
import com.torsatec.security.update.FileUtils;
import com.torsatec.service.LocalService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The feedback form: the question, a contact and an optional picture. Sending hands them to
 * LocalService, whose answer comes back through onEventInUiThread.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

	/** Told when the server has taken the feedback. */
	public interface FeedBackCallBack {
		public void onFeedSuccess();
	}

	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int THUMB_SIZE = 200;

	private EditText mContentEdit;
	private EditText mContactEdit;
	private ImageView mAddImage;
	private View mDeleteImage;
	private View mCommitBtn;
	private String mImagePath;
	private FeedBackCallBack mCallBack;

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	@Override
	public int getTitle() {
		return R.string.feedback_title;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The callback is optional: an activity that does not implement FeedBackCallBack still
		// gets the toasts, just no onFeedSuccess.
		if (activity instanceof FeedBackCallBack) {
			mCallBack = (FeedBackCallBack) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.l_fragment_feedback, container, false);
		mContentEdit = (EditText) root.findViewById(R.id.edit_des);
		mContactEdit = (EditText) root.findViewById(R.id.edit_connect);
		mAddImage = (ImageView) root.findViewById(R.id.add_image);
		mDeleteImage = root.findViewById(R.id.delete_img);
		mCommitBtn = root.findViewById(R.id.btn_commit);
		mAddImage.setOnClickListener(this);
		mDeleteImage.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_image:
			pickImage();
			break;
		case R.id.delete_img:
			clearImage();
			break;
		case R.id.btn_commit:
			commit();
			break;
		}
	}

	/**
	 * Refuses an empty question or an empty contact with a toast; otherwise starts the upload and
	 * keeps the button disabled until the answer arrives.
	 */
	private void commit() {
		String content = mContentEdit.getText().toString().trim();
		String contact = mContactEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			toast(R.string.feedback_no_content);
			return;
		}
		if (TextUtils.isEmpty(contact)) {
			toast(R.string.feedback_no_contact);
			return;
		}
		// Disabled before the upload starts so a second tap cannot send the same feedback again;
		// only onEventInUiThread enables it again.
		mCommitBtn.setEnabled(false);
		toast(R.string.feedback_commit_description);
		// mImagePath is null when no picture was chosen or it was cleared.
		LocalService.start_ACTION_UPLOAD_FEEDBACK_AND_LOGS(getActivity(), content, contact, mImagePath);
	}

	/**
	 * The answer of a post: a JSON object whose "code" is 200 means the server took it.
	 */
	public void onEventInUiThread(Event event) {
		// Other event types are ignored, and so are answers that arrive after the fragment is
		// detached, since the toasts need an activity.
		if (!(event instanceof EvFeedbackResult) || getActivity() == null) {
			return;
		}
		boolean ok = false;
		String result = ((EvFeedbackResult) event).getResult();
		if (!TextUtils.isEmpty(result)) {
			try {
				// Example: {"code":200} gives ok; {"code":500}, a body without "code" (optInt
				// gives 0), or text that is not JSON gives the failure toast. A null result skips
				// parsing and also fails.
				ok = new JSONObject(result).optInt("code") == 200;
			} catch (Exception e) {
				ok = false;
			}
		}
		// Null when the view was never created.
		if (mCommitBtn != null) {
			mCommitBtn.setEnabled(true);
		}
		if (ok) {
			toast(R.string.feedback_success);
			if (mCallBack != null) {
				mCallBack.onFeedSuccess();
			}
		} else {
			toast(R.string.feedback_fail);
		}
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// ACTION_PICK is tried first; if no app handles it, ACTION_GET_CONTENT is tried, and only
		// when neither exists does a toast report the failure.
		try {
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			content.setType("image/*");
			try {
				startActivityForResult(content, REQUEST_PICK_IMAGE);
			} catch (ActivityNotFoundException e2) {
				toast(R.string.feedback_load_image_fail);
			}
		}
	}

	/**
	 * The picked picture is copied into the app's cache (the upload needs a file) and shown small in
	 * place of the add button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		// Always the same cache file, so a new pick overwrites the previous one and only one
		// picture is kept.
		File file = new File(getActivity().getCacheDir(), "feedback_image.jpg");
		Bitmap thumb = null;
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
			FileUtils.copyAndClose(in, new FileOutputStream(file));
			// This first pass reads only the size, without decoding pixels, to choose a
			// power-of-two sample size.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opts);
			int sample = 1;
			// Doubles the sample while both sides would still be at least THUMB_SIZE after another
			// halving. Example: 1600x1200 gives 800x600, so sample becomes 2; then 400x300, so 4;
			// then 200x150, where 150 < 200 stops it, leaving sample 4 and a 400x300 thumbnail.
			while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			// A fresh Options clears inJustDecodeBounds, so this decode returns pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			thumb = BitmapFactory.decodeFile(file.getPath(), opts);
		} catch (Exception e) {
			thumb = null;
		}
		// A failed copy or decode leaves no half-written file and no stale path from an earlier
		// pick.
		if (thumb == null) {
			file.delete();
			clearImage();
			toast(R.string.feedback_load_image_fail);
			return;
		}
		mImagePath = file.getAbsolutePath();
		mAddImage.setImageBitmap(thumb);
		mDeleteImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Only forgets the path and resets the views; the cached file stays on disk until the next
	 * pick overwrites it.
	 */
	private void clearImage() {
		mImagePath = null;
		mAddImage.setImageDrawable(null);
		mDeleteImage.setVisibility(View.GONE);
	}

	private void toast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}
}
