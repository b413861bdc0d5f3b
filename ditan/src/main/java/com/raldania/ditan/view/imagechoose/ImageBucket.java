/*
 * Album entry holding a name, its images and a count; sorting puts larger counts first, and equal
 * counts compare as zero.
 */
package com.raldania.ditan.view.imagechoose;

import java.util.List;

//相册实体类，按图片数量降序排序
public class ImageBucket implements Comparable<ImageBucket> {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

    @Override
    public int compareTo(ImageBucket another) {
        return this.count == another.count ? 0 : (this.count > another.count ? -1 : 1) ;
    }
    
}
