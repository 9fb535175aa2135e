/*
 * Keeps a process-wide list of download units behind a singleton. It offers adding, removing,
 * index access, lookup by file id or package name, and a count of units in the Downloading state.
 * The list is static and is assigned in the private constructor, so creating a new instance also
 * replaces the list and drops any units already held.
 */
package com.torsatec.theme.model.download;

import java.util.ArrayList;
import java.util.List;

public class T_DownManager {
    
    /**
     * Created eagerly when the class loads. getInstance builds another only if this public field
     * has been set to null.
     */
    public static T_DownManager uniqueDownloadManagerInstance = new T_DownManager();
    private  static List<T_DownloadUnit> unitList;
    private int showNum = 0;
    public boolean isNeedUpdate = false;

    private T_DownManager() {
        initDownloadList();
        initDownloadManager();
    }

    public static T_DownManager getInstance() {
        if (uniqueDownloadManagerInstance == null) {
            uniqueDownloadManagerInstance = new T_DownManager();
        }
        return uniqueDownloadManagerInstance;
    }

    public void initDownloadManager() {
    }

    public void addExistApkFromDic() {

    }


    private boolean initDownloadList() {
        unitList = new ArrayList<T_DownloadUnit>();

        if(unitList != null)
            return true ;
        else return false ;
    }


    public void addUnit(T_DownloadUnit unit){
        if(unitList != null)
            unitList.add(unit);
    }
    public void removeUnit(int index){
        if(unitList != null)
            unitList.remove(index);
    }

    public void removeUnit(T_DownloadUnit unit){
        if(unitList != null)
            unitList.remove(unit);
    }


    public T_DownloadUnit getUnitByIndex(int num){
        return unitList != null ? unitList.get(num) : null ;
    }

    public int getUnitCount(){
        return unitList != null ? unitList.size() : -1 ;
    }


    /**
     * Counts units whose state equals Downloading. It fills a temporary list only to take its
     * size, and returns -1 when the list is null.
     */
    public  int getDownloadingUnitByState(){
        if(unitList != null){
            List<T_DownloadUnit> downloadingList = new ArrayList<T_DownloadUnit>();
            for(T_DownloadUnit aa:unitList){
                if(aa.getUnitState() == T_DownloadUnit.UnitStatusEnum.Downloading)
                    downloadingList.add(aa);
            }
            return downloadingList.size();
        }else
            return -1 ;
    }

    /**
     * Returns the first unit whose check matches, or null. An exception from one unit is printed
     * and that unit is skipped, so the scan continues.
     */
    public T_DownloadUnit getUnitByFileId(String fileId){
        for(int i=0;i<unitList.size();i++){
            try{
                if(unitList.get(i).checkByFileId(fileId))
                    return unitList.get(i);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null ;
    }

    /**
     * Returns true on the first unit whose theme item package name equals the argument. A unit
     * with no theme item or package name throws a NullPointerException inside the try and is
     * skipped.
     */
    public Boolean getUnitByPackagename(String packagename){
        for(int i=0;i<unitList.size();i++){
            try{
                if(unitList.get(i).getThemeItem().getPackageName().equals(packagename))
                    return true ;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false ;
    }

    /**
     * Hands out the live list itself, so callers that modify it change the manager's state
     * directly.
     */
    public  List<T_DownloadUnit> getDownloadingList(){
        return unitList != null ? unitList : null ;
    }

    public int getShowNum() {
        return showNum;
    }
}
