/*
 * Writes each process's PID to a file named after that process in a shared proc folder, and
 * decides in the main process whether this is a first start. The singleton is built lazily through
 * Holder, and its constructor runs collectProcessInfo once per process. The main process judges
 * first start by how recently the newest file in the folder was modified, and it checks this
 * before writing its own file. Other processes only write their own file. resetStats empties the
 * folder, so the next main start counts as a first start.
 */
package com.ralbetec.android.productprivacy.base.proc;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.productprivacy.base.utils.AppUtils;
import com.ralbetec.android.productprivacy.base.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

public class ProcStatsV2 implements IProcStats {

    private boolean  firstStart = false;

    StringBuilder logBuilder;

    public static ProcStatsV2 getInstance(){
        return Holder.getInstance();
    }


    private static class Holder{
        /**
         * Holder defers construction, and so all the file work, until the first getInstance call.
         */
        private static ProcStatsV2 instance = new ProcStatsV2();
        static ProcStatsV2 getInstance(){
            return instance;
        }
    }

    private ProcStatsV2(){
        try{
            collectProcessInfo(AppUtils.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private File findLatestFile(File folder){
        if(!folder.exists()||!folder.isDirectory()){
            return null;
        }
        File[] files = folder.listFiles();
        if(files == null||files.length == 0){
            return null;
        }
        // Sorts newest first. The comparator returns the sign of the long difference instead of
        // casting it to int. Example: modification times 100 and 300 give the order [300, 100].
        Arrays.sort(files, (o1, o2) -> {
            long diff = o2.lastModified()-o1.lastModified();
            if(diff >0){
                return 1;
            }else if(diff <0){
                return -1;
            }
            return 0;
        });
        return files[0];
    }
    /**
     * The field is public and static, so callers can change the window before the instance is
     * first built.
     */
    public static long staleThresholdMillis = 15000;//最新进程文件超过该时长（毫秒）未被修改，则视为首次启动
    private void checkSecondStart(File folder,String packageName){
        File lastFile = findLatestFile(folder);
        if(lastFile!=null){
            log("file = " , lastFile.getName());
            log("currentTime = " , System.currentTimeMillis()+"" , " lastModified = " , lastFile.lastModified()+"");
            long timeDiv = System.currentTimeMillis()- lastFile.lastModified();
            log("timeDiv = " + timeDiv);
            // Example: a newest file touched 20000 ms ago gives 20000 > 15000, so first start. A
            // gap of 10000 ms, or exactly 15000 ms, counts as a second start.
            if(timeDiv>staleThresholdMillis){//文件过久没有被修改，视为首次启动
                firstStart = true;
            }else{
                firstStart = false;
            }
        }else{
            // An existing but empty folder, such as one left by resetStats, counts as a first
            // start.
            firstStart = true;
        }
    }


    private void handleStart(File procFolder, String packageName){
        Boolean mainDirExists = procFolder.exists();
        if(mainDirExists){
            log("非首次启动");
            checkSecondStart(procFolder , packageName);
        }else{
            log("首次启动");
            procFolder.mkdir();
            firstStart = true;
        }
        log("isPackageNameProcessFirst = " , firstStart+"");
        // The PID is written after the check. If it were written earlier, the main file would be
        // the newest with a gap near zero, and every start would read as a second start.
        writePid(procFolder,packageName);
    }



    /**
     * Sub-processes never touch firstStart. Their writes only refresh the newest timestamp that a
     * later main start checks.
     */
    private void handleSubProcess(Context context, File procFolder, String currentProcessName){
        if(!procFolder.exists()){
            procFolder.mkdir();
        }
        log("processName = " , currentProcessName);
        // The file name is the trimmed process name, so com.x:push writes a file named push.
        writePid(procFolder , currentProcessName);
    }

    private void log(String...contents){
        logBuilder = new StringBuilder(8);
        for(String l : contents){
            logBuilder.append(l);
        }
        Log.e("procStatV2" , logBuilder.toString());
    }

    private void collectProcessInfo(Context context){
        if(context == null){
            return ;
        }
        File procFolder = new File(context.getFilesDir() ,"proc");
        boolean isMainProcess = AppUtils.isMainProcess(context);
        String packageName = context.getPackageName();
        String currentProcessName = AppUtils.getProcessName(context);
        log("procFolder.exists() = " , procFolder.exists()+"");
        log("isMainProcess = " , isMainProcess+"");
        // This branch affects only the log text.
        if(TextUtils.equals(currentProcessName,packageName)){
            log("processName = " , currentProcessName);
        }else{
            log("processName = " , packageName ,":",currentProcessName);
        }

        log("processId = " , Process.myPid()+"");
        if(isMainProcess){
            log("主进程判断");
            handleStart(procFolder,packageName);
        }else{
            handleSubProcess(context,procFolder ,currentProcessName);
        }
    }

    private void writePid(File folder , String packageName){
        File packageNameFile = new File(folder , packageName);
        String content = String.valueOf(Process.myPid());
        FileUtils.writeString(packageNameFile,content,false);
    }

    @Override
    public void resetStats(Context context){
        log("resetStats");
        if(context != null){
            File procFolder = new File(context.getFilesDir() ,"proc");
            if(procFolder.exists()){
                File[] files = procFolder.listFiles();
                if(files != null){
                    // Only the folder's direct entries are deleted and the folder stays. The next
                    // main start therefore takes checkSecondStart, finds no file and sets
                    // firstStart true.
                    for(File f : files){
                        f.delete();
                    }
                }
            }
        }
    }

}
