package com.garretec.mobile.domain.discover

/**
     * 发现页「新片」的 TMDB Discover 参数：
     *
     * @see [SORT_BY]
     * @see [VOTE_COUNT_GTE]
     * @see [RUNTIME_GTE]
     */
    private object LatestMoviesDiscoverConfig {
        /**
         * TMDB Discover：`primary_release_date.desc` = 首映日期从新到旧（电影）
         *
         */
        const val SORT_BY: String = "primary_release_date.desc"

        /**
         * 最小评分人数（vote_count≥）
         *
         */
        const val VOTE_COUNT_GTE: Int = 5

        /**
         * 片长下限（分钟）
         *
         */
        const val RUNTIME_GTE: Int = 60
    }
