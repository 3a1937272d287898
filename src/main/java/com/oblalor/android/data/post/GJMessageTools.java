/*
 * Static helpers over an app-private directory from Context.getDir: two readers that load a
 * serialized GJMessagePost and one method that deletes the whole directory. The readers build the
 * path as dataDir/fileName, or dataDir/subDirPath/fileName, and return Utils.deserializeObject's
 * result cast to GJMessagePost. A stored object of another type therefore fails with a
 * ClassCastException.
 */
package com.oblalor.android.data.post;

import android.content.Context;

import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.File;

/**
 * 序列化消息对象工具
 * 
 */
public class GJMessageTools {

    /**
     * 读取数据
     * 
     * @param dataDir
     * @param fileName
     */
    public static GJMessagePost read(Context context, String dataDir, String fileName) {
        File file = null;
        // Context.getDir creates the directory if it does not yet exist, so the path is always
        // under an existing directory, though the file itself may be absent.
        String fileDir = context.getDir(dataDir, Context.MODE_PRIVATE).getAbsolutePath();
        file = new File(fileDir + File.separator + fileName);

        return (GJMessagePost) Utils.deserializeObject(file.getAbsolutePath());
    }

    /**
     * 删除文件夹以及文件夹下的文件和文件夹
     */
    public static void delHistory(Context context, String dataDir) {
        File file = null;
        // Because getDir creates the directory, the exists check below is true in practice, and
        // the freshly created directory is then removed.
        String fileDir = context.getDir(dataDir, Context.MODE_PRIVATE).getAbsolutePath();
        try {
            file = new File(fileDir);
            if (file.exists()) {
                FileUtil.deletE(file);
            }
        } catch (Exception e) {
            // If the first deletion throws, deletion is tried once more; an exception from this
            // second try is not caught here.
            if(file != null && file.exists()){
                FileUtil.deletE(file);
            }
        }

    }

    /**
     * 读取数据
     * 
     * @param dataDir
     * @param fileName
     */
    public static GJMessagePost readByPostId(Context context, String dataDir, String subDirPath, String fileName) {
        File file = null;
        String fileDir = context.getDir(dataDir, Context.MODE_PRIVATE).getAbsolutePath();
        // Same as read, with one extra directory level between dataDir and the file name.
        file = new File(fileDir + File.separator + subDirPath + File.separator + fileName);
        return (GJMessagePost) Utils.deserializeObject(file.getAbsolutePath());
    }
}
