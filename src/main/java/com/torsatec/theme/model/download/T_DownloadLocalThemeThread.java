/*
 * On its own thread, builds a theme list page from local lock-theme files. It fetches the filtered
 * file list and sorts it. Each non-directory file becomes a theme item whose thumbnail and both
 * preview entries point to the file's absolute path, and whose name, writer and category id are
 * parsed from the simple file name. The listener is called once per run, on this worker thread,
 * with the page or with null.
 */
package com.torsatec.theme.model.download;

import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeListPageInfo;
import com.torsatec.theme.model.T_ThemePreviewParserInfo;
import com.torsatec.theme.utils.T_StaticMethod;

import java.io.File;

public class T_DownloadLocalThemeThread extends Thread {


    public interface IDownloadLockThemeListener{
       public void onCompletedLoad(T_ThemeListPageInfo themelistpageinfo);
    }

    private IDownloadLockThemeListener mListener ;
    public T_DownloadLocalThemeThread(IDownloadLockThemeListener l){
        mListener = l ;
    }
    
    public void run() {
        super.run();
        
        T_ThemeListPageInfo pInfo = null ;
        File[] files = T_StaticMethod.getFilterLockThemeFileList();
        // When the file list is null, the listener still gets a null page.
        if (files == null) {
            mListener.onCompletedLoad(pInfo);
            return;
        }
        files = T_StaticMethod.sort(files);
        // An empty array also leaves pInfo null, so the listener cannot tell it apart from a null
        // file list.
        if (files.length > 0) {
        	pInfo = new T_ThemeListPageInfo();
        	T_Group<T_ThemeItemInfo> groups = new T_Group<T_ThemeItemInfo>();
            for (File file : files) {
                // Directories are skipped. If every entry is a directory, the page still exists
                // but its group is empty.
                if (!file.isDirectory()) {
                    String fullName = file.getAbsolutePath();
                    String simpleName = file.getName();
                    
                    T_ThemeItemInfo themeitem = new T_ThemeItemInfo();
                    themeitem.setThumbUrl(fullName);
                    // The long length is narrowed to int. A file of 2^31 bytes or more does not
                    // fit and wraps to a wrong value.
                    themeitem.setSize((int) file.length());
                    
                    // Two preview entries are added with the same path, so each item shows its own
                    // file twice as a preview.
                    T_Group<T_ThemePreviewParserInfo>  themePreview_lists = new T_Group<T_ThemePreviewParserInfo>();
                    T_ThemePreviewParserInfo preView1 =  new T_ThemePreviewParserInfo() ;
                    T_ThemePreviewParserInfo preView2 =  new T_ThemePreviewParserInfo() ;
                    preView1.setThemePreviewUrl(fullName);
                    preView2.setThemePreviewUrl(fullName);
                    themePreview_lists.add(preView1);
                    themePreview_lists.add(preView2);
                    
                    themeitem.setThemePreviewGroup(themePreview_lists);
                    themeitem.setName(T_StaticMethod.getThemeTitleBySimpleFileName(simpleName));
                    themeitem.setWriter(T_StaticMethod.getAuthorNameBySimpleFileName(simpleName));
                    themeitem.setCateid(T_StaticMethod.getThemeIdBySimpleFileName(simpleName));

                    groups.add(themeitem);
                }
            }
            pInfo.setThemeGroup(groups)  ;
        }

        mListener.onCompletedLoad(pInfo);
    }


}
