package com.torrora.android.sdk.support

import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.innerbean.GoodsInfo

/**
 * 用于Gson解析GoodsInfo列表的类型
 */
class GoodsListTypeToken : TypeToken<List<GoodsInfo>>()
