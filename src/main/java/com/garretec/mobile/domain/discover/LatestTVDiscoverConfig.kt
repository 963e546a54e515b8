package com.garretec.mobile.domain.discover

/**
     * 发现页「新剧」的 TMDB Discover 参数，与 [LatestMoviesDiscoverConfig] **字段不同**、勿混用。
     *
     * @see [LatestMoviesDiscoverConfig]
     */
    private object LatestTVDiscoverConfig {
        /**
         * `first_air_date.desc` = 首播日期从新到旧
         *
         */
        const val SORT_BY: String = "first_air_date.desc"

        /**
         * 最小评分人数（vote_count≥）
         *
         */
        const val VOTE_COUNT_GTE: Int = 5
    }
