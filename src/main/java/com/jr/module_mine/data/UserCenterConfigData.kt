package com.jr.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/** The mine tab's config: the banner pages and the game and common grids, each entry with its jump id. */
class UserCenterConfigData(val banner: List<Banner>, val enter: Enter) {
    class Banner(val img: String, val jump_id: Int) : SimpleBannerInfo() {
        override fun getXBannerUrl(): Any = img
    }

    class Enter(val game: List<Game>, val common: List<Common>)

    class Game(var img: String, val jump_id: Int)

    class Common(val img: String, val jump_name: String, val jump_id: Int)
}
