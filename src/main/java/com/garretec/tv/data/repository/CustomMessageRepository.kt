package com.garretec.tv.data.repository

/**
 * 自定义消息仓库接口
 */
interface CustomMessageRepository
