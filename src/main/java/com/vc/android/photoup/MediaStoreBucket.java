/*
 * Value holder for one media folder: its id, name and cover are fixed at construction, while its
 * item count can only grow.
 */
package com.vc.android.photoup;

/**
 * 文件夹信息
 */

public class MediaStoreBucket {
	private final String mBucketId;
	private final String mBucketName;
	private final String mBucketCover;
	/**
	 * Starts at 1, not 0: a new bucket reports 1, and two capacityUp calls make it 3.
	 */
	private int mBucketCapacity = 1; // 文件夹容量

	public MediaStoreBucket(String bucketId, String bucketName, String bucketCover) {
		mBucketId = bucketId;
		mBucketName = bucketName;
		mBucketCover = bucketCover;
	}
	
	/**
	 * 获取id
	 */
	public String getId() {
		return mBucketId;
	}
	
	/**
	 * 获取文件夹名字
	 */
	public String getName() {
		return mBucketName;
	}

	/**
	 * 获取封面
	 */
	public String getCover() {
		return mBucketCover;
	}
	
	/**
	 * 获取文件夹容量
	 */
	public int getCapacity() {
		return mBucketCapacity;
	}
	
	/**
	 * 容量变化
	 */
	public void capacityUp() {
		mBucketCapacity++;
	}
	
	@Override
	public String toString() {
		return mBucketName;
	}
	
}
