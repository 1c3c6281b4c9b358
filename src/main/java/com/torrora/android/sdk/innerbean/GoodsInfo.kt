package com.torrora.android.sdk.innerbean

/** A goods entry of the server's goods list */
class GoodsInfo(val goodsId: String?)
