/*
 * File-system helpers for picked images: choosing a cache root, creating directories and files,
 * reading the APP_ID meta-data value, and reading a file into bytes or text. createRootPath picks
 * a location by storage mount state and SDK level and calls createDir, which createFile also uses
 * to build missing parents. Errors in the file helpers are printed and turned into null, empty or
 * unchanged return values instead of being thrown.
 */
package com.jd.dh.personal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 关于存储照片文件一些操作的工具类
 */

public class SelectImgFileUtils {

    private static final String TAG = "SelectImgFileUtils";

    /**
     * 根目录
     *
     * @param context context
     * @return rootPath
     */
    public static String createRootPath(Context context) {
        String cacheRootPath = "";
        if (isSdCardAvailable()) {
            // Above Android Q the root is a package-named folder directly under external storage,
            // created here; on Q and lower it is the app's external cache directory.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                cacheRootPath = Environment.getExternalStorageDirectory().toString() + File.separator + context.getPackageName();
                createDir(cacheRootPath);

            } else {
                // /sdcard/Android/data/<application package>/cache
                cacheRootPath = context.getExternalCacheDir().getPath();
            }
        } else {
            // /data/data/<application package>/cache
            cacheRootPath = context.getCacheDir().getPath();
        }
        return cacheRootPath;
    }

    /**
     * 判断sdcard是否已挂载
     *
     * @return true可用,false不可用
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 根据文件夹路径 创建文件夹
     *
     * @param fullPath path
     * @return Return the full path to the found file.
     */
    public static String createDir(String fullPath) {
        try {
            File dir = new File(fullPath);
            // Ancestors are created recursively from the top down: for a/b/c with only a present,
            // the call for a/b runs first, then c is made. The path is returned whether or not
            // mkdir succeeded.
            if (dir.getParentFile().exists()) {
                dir.mkdir();
                return dir.getAbsolutePath();
            } else {
                createDir(dir.getParentFile().getAbsolutePath());
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullPath;
    }

    /**
     * 创建新文件
     *
     * @param file File
     * @return Return the full path to the found file.
     */
    public static String createFile(File file) {
        try {
            // Missing parents are created first. An empty string comes back only on failure.
            if (file.getParentFile().exists()) {
                // createNewFile leaves an existing file untouched, and its path is still returned.
                file.createNewFile();
                return file.getAbsolutePath();
            } else {
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取applicationId
     */
    public static String getApplicationId(Context context) throws IllegalArgumentException {
        try {
            // Reads the APP_ID entry from the manifest meta-data; an unknown package is rethrown
            // as IllegalArgumentException with the cause kept.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null)
                throw new IllegalArgumentException(" get application info = null, has no meta data! ");
            Bundle bundle = ai.metaData;
            return bundle.getString("APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(" get application info error! ", e);
        }
    }

    /**
     * 将指定路径文件转换成字节数组
     *
     * @param file File
     * @return 返回的字节数组
     */
    public static byte[] fileToBytes(File file) {
        byte[] buffer = null;
        try {
            // A missing file gives null, and so does any read error.
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the file in 1 KB chunks until read returns -1.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 读取文件内容并按默认字符集转为字符串
     *
     * @param file File
     * @return 文件内容，读取失败时为null
     */
    public static String fileToString(File file) {
        InputStream in = null;
        String data = null;
        try {
            in = new FileInputStream(file);
            // The array is sized from available() and filled by a single read call, then decoded
            // with the platform default charset.
            int size = in.available();
            byte[] bytes = new byte[size];
            in.read(bytes);
            data = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when reading fails.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

}
