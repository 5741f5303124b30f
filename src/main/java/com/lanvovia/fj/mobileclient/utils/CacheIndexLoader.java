/*
 * Background task that FileLruCache starts on construction. It scans the cache directory, records
 * each file's last-modified time in the owner's index, and then publishes the file count and total
 * byte size.
 */
package com.lanvovia.fj.mobileclient.utils;

import java.io.File;

class CacheIndexLoader implements Runnable {

    final FileLruCache owner;

    CacheIndexLoader(FileLruCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	//扫描缓存目录，统计文件数和总大小，并记录各文件的修改时间
        File[] files = this.owner.cacheDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read; in that case the
        // counters keep their values.
        if (files != null) {
            int localFileCount = 0;
            int localFileSize = 0;
            for (File file : files) {
                localFileSize = (int) (localFileSize + this.owner.fileSize(file));
                localFileCount++;
                this.owner.index.put(file, Long.valueOf(file.lastModified()));
            }
            this.owner.totalSize.set(localFileSize);
            this.owner.fileCount.set(localFileCount);
            return;
        }
    }
}
