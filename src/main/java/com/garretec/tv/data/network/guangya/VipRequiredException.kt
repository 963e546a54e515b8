package com.garretec.tv.data.network.guangya

/** code=164 表示需要 VIP 会员才能访问此清晰度 */
class VipRequiredException : Exception("VIP required for this resolution")
