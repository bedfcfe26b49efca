/*
 * Decides at process start whether the main process is starting for the first time, using a proc
 * folder of PID files in the app's files directory. Building the instance runs collectProcessInfo
 * once. In the main process, old files are cleared and first start is flagged when the folder is
 * new or held only the main file; then the main PID is written. In any other process, that process
 * writes its own file only when the main PID recorded in the folder no longer resolves to a
 * readable process.
 */
package com.ralbetec.android.productprivacy.base.proc;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.productprivacy.base.utils.AppUtils;
import com.ralbetec.android.productprivacy.base.utils.FileUtils;

import java.io.File;

public class ProcStats implements IProcStats {

    /**
     * Set true when the folder is new or held only the main file; otherwise it keeps its default
     * of false.
     */
    private boolean  firstStart = false;

    StringBuilder logBuilder;

    /**
     * Any exception from the context lookup or the file work is caught and printed, so
     * construction itself does not fail.
     */
    private ProcStats(){
        try{
            collectProcessInfo(AppUtils.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cleanStaleFiles(File procFolder , String packageName){
        File[] fs = procFolder.listFiles();
        if(fs != null){
            log("proc内有文件");
            log("files.length = " ,fs.length+"");
            // Example: the entries [com.x] give true. The entries [com.x, push] leave it false,
            // because a sub-process wrote its own file while no live main PID was recorded.
            if(fs.length == 1 && fs[0].getName().equals(packageName)){
                log("只有包名进程文件");
                firstStart = true;
            }
            // Every entry is removed, including the old main file, before writePid recreates the
            // caller's file.
            for(File f : fs){
                f.delete();
            }
        }
    }

    private void checkStartState(File procFolder, String packageName){
        if(procFolder.exists()){
            log("非首次启动");
            cleanStaleFiles(procFolder,packageName);
        }else{
            log("首次启动");
            procFolder.mkdir();
            firstStart = true;
        }
        // The write follows the cleanup so that the fresh main PID file is not deleted along with
        // the old ones.
        writePid(procFolder,packageName);
    }

    private void recordSubProcess(Context context, File procFolder, String currentProcessName){
        boolean isMainProcessExists;
        if(procFolder.exists()){
            File mainProcessFile = new File(procFolder,context.getPackageName());
            isMainProcessExists = isMainProcessAlive(mainProcessFile);
        }else{
            procFolder.mkdir();
            isMainProcessExists = false;
        }
        log("isMainProcessExists = ", isMainProcessExists+"");
        // While the main process is alive, a sub-process writes nothing, so the next main start
        // finds only its own file.
        if(!isMainProcessExists){
            log("processName = " , currentProcessName);
            writePid(procFolder , currentProcessName);
        }
    }

    private boolean isMainProcessAlive(File mainProcessFile) {
        if(mainProcessFile.exists()){
            String mainProcessId = FileUtils.readString(mainProcessFile);
            // isEmpty is checked first because isDigitsOnly accepts an empty string. A digit run
            // too large for an int makes parseInt throw, and the constructor's catch absorbs it.
            return !TextUtils.isEmpty(mainProcessId) && TextUtils.isDigitsOnly(mainProcessId) && AppUtils.readProcessName(Integer.parseInt(mainProcessId)) != null;
        }
        return false;
    }

    private void log(String...contents){
        // Each call replaces the shared builder, so it holds only the latest message.
        logBuilder = new StringBuilder(8);
        for(String l : contents){
            logBuilder.append(l);
        }
        Log.e("procStat" , logBuilder.toString());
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
        log("processName = " , packageName ,":",currentProcessName);
        log("processId = " , Process.myPid()+"");
        if(isMainProcess){
            log("主进程判断");
            checkStartState(procFolder,packageName);
        }else{
            recordSubProcess(context,procFolder ,currentProcessName);
        }
    }

    private void writePid(File folder , String packageName){
        File packageNameFile = new File(folder , packageName);
        String content = String.valueOf(Process.myPid());
        FileUtils.writeString(packageNameFile,content,false);
    }

    @Override
    public void resetStats(Context context){
    }

    private static class Holder{
        private static ProcStats instance = new ProcStats();
    }
}
