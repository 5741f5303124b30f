/*
 * Size- and count-bounded file cache in one directory, keyed by a string's hash code. The
 * constructor starts CacheIndexLoader on a new thread to fill index, totalSize and fileCount from
 * the files already on disk. trackFile admits a file, evicting the entry with the oldest timestamp
 * in index until both limits hold. touchKey refreshes a file's timestamp so that it is evicted
 * later, and remove deletes a key's file and its accounting.
 */
package com.lanvovia.fj.mobileclient.utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileLruCache {
	
	/**
	 * 缓存目录
	 */
    protected File cacheDir;
    
    /**
     * 所属的宿主对象
     */
    final SecretUtil host;
    
    /**
     * 缓存文件index
     */
    final Map index;
    
    /**
     * 当前缓存大小
     */
    final AtomicLong totalSize;
    
    /**
     * 缓存总大小上限
     */
    private final long maxSize;
    
    /**
     * 当前缓存中的文件总数
     */
    final AtomicInteger fileCount;
    
    /**
     * 缓存文件数上限
     */
    private final int maxCount;

    FileLruCache(SecretUtil host, File directory, long maxSize, int maxFiles) {
        this.host = host;
        this.index = Collections.synchronizedMap(new HashMap());
        this.cacheDir = directory;
        this.maxSize = maxSize;
        this.maxCount = maxFiles;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        // The scan runs asynchronously, so counts and sizes can still be zero for calls made right
        // after construction.
        startScan();
    }

    private void startScan() {
        Thread t1 = new Thread(new CacheIndexLoader(this));
        t1.start();
    }
    
    
    
    /**
     * 标记此文件最晚使用
     */
	File touchKey(String key) {
		// 由key得到文件并更新其修改时间
        File file = keyToFile(key);
        Long currentTime = new Long(System.currentTimeMillis());
        // The file's modification time and its index entry get the same timestamp, so a later
        // rescan of the directory agrees with the index.
        file.setLastModified(currentTime.longValue());
        // 将最新的文件路径存放在index中，用于删除操作
        this.index.put(file, currentTime);
        return file;
    }

	/**
	 * 将文件计入缓存，超出文件数或大小上限时淘汰最早的文件
	 */
	void trackFile(File file) {
		long newFileCount = this.fileCount.get();
		// Example: with maxCount 3 and 3 tracked files, the oldest file is evicted and the count
		// drops to 2 before the new file is counted.
		while (newFileCount + 1 > this.maxCount) {
			long currentTotalSize = evictOldest();
			this.totalSize.addAndGet(-currentTotalSize);
			newFileCount = this.fileCount.addAndGet(-1);
		}
		
		this.fileCount.addAndGet(1);
		
		long fileSize = fileSize(file);
		long currentTotalSize = this.totalSize.get();
        
        // Example: with maxSize 100, a total of 90 and a new 30-byte file, evictions continue
        // until the total is at most 70; then 30 is added.
        while (currentTotalSize + fileSize > this.maxSize) {
            currentTotalSize = this.totalSize.addAndGet(-evictOldest());
        }
        
        this.totalSize.addAndGet(fileSize);    
        Long currentTime = new Long(System.currentTimeMillis());
		file.setLastModified(currentTime.longValue());
		this.index.put(file, currentTime);
	}
	
	/**
	 * 查找index中最早修改的文件，并删除
	 * @return 被删除文件的大小
	 */
	private long evictOldest() {
		if (this.index.isEmpty()) {
            return 0;
        }
		//找出缓存文件中最早的文件
		File leastRecent = null;
		Set entrySet = this.index.entrySet();
		// Iterating the entry set of a synchronized map needs the map's own lock; single calls
		// such as put and remove lock internally.
		synchronized (this.index) {
			Long oldest = null;
			for (Object entry : entrySet) {
			    Map.Entry mapEntry = (Map.Entry) entry;
			    if (leastRecent == null) {
			        leastRecent = (File) mapEntry.getKey();
			        oldest = (Long) mapEntry.getValue();
			    } else {
			        Long timestamp = (Long) mapEntry.getValue();
			        if (timestamp.longValue() < oldest.longValue()) {
			            leastRecent = (File) mapEntry.getKey();
			            oldest = timestamp;
			        }
			    }
			}
		}
		
		// The size is read before deleting, because length() reports 0 for a file that no longer
		// exists.
		long fileSize = fileSize(leastRecent);
		if (leastRecent.delete()) { // 如果删除成功，将其移除出index
			this.index.remove(leastRecent);
		}
		return fileSize;
		
	}
	
	long fileSize(File file) {
		return file.length();
	}
	
	/**
	 * 通过传入的key，返回对应的缓存文件
	 */
	File keyToFile(String key) {
        // The file name is the decimal hashCode of the key, so "a" becomes "97". Keys with equal
        // hash codes share one file.
        return new File(this.cacheDir, key.hashCode()+"");
    }
	
	/**
	 * 删除url对应的缓存文件
	 */
	final boolean remove(String url) {
        File file = keyToFile(url);
        // Counters change only when the file was tracked in index. The file is deleted in either
        // case, and the result tells whether the delete succeeded.
        if (this.index.remove(file) != null) {
            this.totalSize.addAndGet(-fileSize(file));
            this.fileCount.addAndGet(-1);
        }
        return file.delete();
    }

}
