/*
 * File helpers for external storage: a space check, a byte copy, free-space and folder-size
 * totals, cache file creation under StoragePaths.tempDir, and recursive folder deletion. Deletion
 * uses the static m_dirs list. deleteFolder seeds the list with the folder, collectFiles appends
 * the folder's entries before recursing into them, and deleteCollectedFiles then removes the
 * entries from the end. Relative paths given to isDirectory and deleteFolder are resolved against
 * basePath.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.os.Environment;
import android.os.StatFs;

import com.lanvovia.fj.mobileclient.config.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description: sd卡管理</p>
 */
public class SdCardFileUtils {

    private String basePath = "";
    public final String fileSeparator=File.separator;
    private static File targetFolder = null;

    public SdCardFileUtils() {

        // 获取SD卡根目录
        basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    // 判断sd卡是否有可用空间
    public static void checkSdCardSpace(int fileSize) throws InsufficientSpaceException, SdCardUnavailableException
    {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new SdCardUnavailableException("sd_Unavailable");
        }
        // A request equal to the free space also fails, and the free space figure already leaves
        // out four blocks.
        if (fileSize >= getAvailableSpace()) {
            throw new InsufficientSpaceException("sd_NotEnoughSpace");
        }
    }

    public static void copyFile(String sourceFileName, String targetFileName) {
        try {
            InputStream iStream;
            FileOutputStream fOutputStream;
            byte[] buffer;
            int length;
            File oldfile = new File(sourceFileName);
            // A missing source does nothing and creates no target; errors are printed, not thrown.
            if (oldfile.exists()) { // 文件存在时
                iStream = new FileInputStream(sourceFileName); // 读入原文件
                fOutputStream = new FileOutputStream(targetFileName);
                buffer = new byte[1024];
                length = 0;
                // Copies in 1024-byte chunks and writes only the count that each read returned.
                while ((length = iStream.read(buffer)) != -1) {
                    fOutputStream.write(buffer, 0, length);
                }
                iStream.close();
                fOutputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到SDcard的可用空间容量
     *
     * @return SDcard的可用空间容量
     */
    public static long getAvailableSpace() {
        long size = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSize();
            // Four blocks are held back from the count; for example, 1000 available blocks of 4096
            // bytes report 996 × 4096 = 4,079,616 bytes. Any failure leaves the size at 0.
            long availableBlocks = stat.getAvailableBlocks() - 4;
            size = availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return (size);
    }

    private static ArrayList m_dirs = null;

    private void collectFiles(File fileFolder) {
        File allFiles[];
        List lDirs;
        try {
            // listFiles returns null for plain files and unreadable folders, and that ends the
            // recursion at that point.
            allFiles = fileFolder.listFiles();
            if (allFiles != null) {
                lDirs = Arrays.asList(allFiles);
                // Entries are added before recursing, so a folder always comes before its contents
                // in m_dirs.
                m_dirs.addAll(lDirs);
                for (int i = 0; i < lDirs.size(); i++) {
                    File subDir = (File) lDirs.get(i);
                    collectFiles(subDir);// 递归调用此方法
                }
            }
        } catch (Exception e) {
            System.out.println("error in visitAll : " + e.getMessage());
        }

    }

    /**
     * 获取缓存目录下的文件，目录或文件不存在时创建
     *
     * @param fileName 文件名
     */
    public static File getCacheFile(String fileName){
        File cacheDir = new File(StoragePaths.tempDir);
        // The results of mkdirs and createNewFile are ignored, so the returned File may not exist
        // if creation failed.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cacheFile = new File(cacheDir,fileName);
        try {
            if(!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        } catch (Exception e) {
        }

        return cacheFile;
    }

    private void deleteCollectedFiles() {
        if (m_dirs != null) {
            File dirFile;
            // Working from the end deletes contents before their folder, since File.delete fails
            // on a non-empty directory; failures are only printed.
            for (int i = m_dirs.size() - 1; i >= 0; i--) {
                dirFile = (File) m_dirs.remove(i);
                if (!dirFile.delete()) {
                    System.out.println("文件路径:" + dirFile.toString() + " 不存在");
                }
            }

        } else {
            System.out.println("获取文件list列表（m_dirs）为空");
        }
    }

    public long getFolderSize(File file) {

        long size = 0;
        // Adds up file lengths recursively; directory entries themselves add nothing.
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }


    public String getBasePath() {
        return basePath;
    }

    /**
     * 判断SD卡根目录下的路径是否为目录
     */
    public boolean isDirectory(String directoryName) {
        File file = new File(basePath + directoryName);
        return file.isDirectory();
    }

    public File getFile(String fileName) {
        return new File(fileName);
    }

    /**
     * 删除文件夹（路径不存在时返回true，路径不是目录时返回false）
     */
    public boolean deleteFolder(String folderPath) {
        File myFilePath = new File(basePath + folderPath);
        // Also returns false if an exception occurs, and returns true once deletion has run, even
        // if some entries could not be deleted.
        if (myFilePath.exists()) {
            try {
                targetFolder = myFilePath;
                // The list is replaced on each call, so entries from an earlier run do not carry
                // over.
                m_dirs = new ArrayList();
                // 如果是目录
                if (targetFolder.isDirectory()) {
                    m_dirs.add(targetFolder);
                    collectFiles(targetFolder);
                    deleteCollectedFiles();
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
        return true;
    }

}
