/*
 * Models one page of a content feed: the item list, whether more pages follow, a recommendation
 * flag with an optional tag, and a total count. Each item carries display strings, interaction
 * flags and an optional ad payload. Both classes are Serializable, so a whole page can be passed
 * as one value.
 */
package com.jr.frame.api.bean

import com.jr.module_ad.data.AdType
import com.jr.utils.DensityUtils

import java.io.Serializable

class CategoryData(val busData: ArrayList<BusData>,
                   val hasNext: Boolean,
                   val isRecommend: Boolean,
                   val recommendTag: String? = "",
                   val total: Int) : Serializable{
    /**
     * The flags are var, so they can be toggled on an existing item. adData defaults to null for
     * ordinary items.
     */
    data class BusData( var isVideo: Boolean = false,//是否视频
                        var isLiked: Boolean = false,//是否点赞
                        var isFocused: Boolean = false,//是否关注
                        val contentId: Long = 0,
                        val threadId: Long = 0,
                        val favoriteCount: String? = "",
                        val header: String = "",
                        val imageUrl: String = "",
                        val likeCount: String? = "",
                        val title: String = "",
                        val userName: String = "",
                        val video: String? = "",
                        val commentCount: String? = "",
                        var isCollection: Boolean = false,
                        var isAd: Boolean = false,
                        var adData: AdType? = null
    ) : Serializable {
        /**
         * There is no backing field. Each read picks one of three dp heights at random and
         * converts it to px, so two reads of the same item can differ. For example, index 1 yields
         * dp2px(280).
         */
        val imgHeight: Int
            get() {
                val heights = arrayOf(270,280,290)
                // The range 0..2 gives exactly the three valid indices of heights.
                val height = (0..2).random()
                return DensityUtils.dp2px(heights[height])
            }

        /**
         * Building this string reads imgHeight, so each call rolls a new random height. It leaves
         * out isVideo, threadId, commentCount, isAd and adData.
         */
        override fun toString(): String {
            return "BusData(isLiked=$isLiked, isFocused=$isFocused, contentId=$contentId, favoriteCount='$favoriteCount', header='$header', imageUrl='$imageUrl', likeCount='$likeCount', title='$title', userName='$userName', video=$video, isCollection=$isCollection, imgHeight=$imgHeight)"
        }
    }
}
