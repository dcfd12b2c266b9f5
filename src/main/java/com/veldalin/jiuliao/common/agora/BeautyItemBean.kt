/*
 * Holds one beauty, shape, filter or sticker option with its paths, icons and selection state;
 * equality and hashing use beautyType alone.
 */
package com.veldalin.jiuliao.common.agora

/**
 *  美形效果
 */
class BeautyItemBean
{
    var title: String = ""
    var beautyType: Int = -1
    //美颜、美形、滤镜使用string类型，贴纸传递 local路径
    var localPath: String = ""
    //网络路径
    var remotePath: String = ""
    var state: String = "NORMAL_STATE"
    var imageId: Int = 0
    var backImageId: Int = 0
    var isSel: Boolean = false
    var preValue: Int? = null
    var sticker: Boolean = false

    // Beans that share a type, such as two left at the default -1, count as one entry in sets and
    // map keys.
    override fun hashCode(): Int
    {
        return beautyType
    }

    override fun equals(other: Any?): Boolean
    {
        return if (other is BeautyItemBean)
        {
            other.beautyType == this.beautyType
        }
        else
            false
    }
}
