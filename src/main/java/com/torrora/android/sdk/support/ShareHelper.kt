/*
 * Opens the system share sheet for one or several local images by turning each file path into a
 * content URI from the app's FileProvider. Both single-image methods build the same ACTION_SEND
 * intent. shareImages builds an ACTION_SEND_MULTIPLE intent with a list of URIs.
 */
package com.torrora.android.sdk.support

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

/**
 *    Description: 处理图片分享
 */

object ShareHelper {


    /**
     * 调系统弹窗分享
     * @param activity 上下文
     * @param mediaPath 要分享的图片的路径
     */
    fun shareImage(activity: Activity, mediaPath: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND

        //需要设置flag添加临时权限
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The authority is the package name plus .qgFileProvider and must match a FileProvider
        // declared in the manifest; getUriForFile throws IllegalArgumentException when the file
        // lies outside that provider's configured paths.
        val imageUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            File(mediaPath)
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)

        //分享的类型为图片
        shareIntent.type = "image/*"

        //跳转到系统分享
        activity.startActivity(shareIntent)
    }

    /**
     * 调系统弹窗分享
     * @param activity 上下文
     * @param mediaPath 要分享的图片的路径
     */
    fun shareImageFile(activity: Activity, mediaPath: String) {
        val mediaFile = File(mediaPath)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND

        //需要设置flag添加临时权限
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The same authority rule as in shareImage applies: the path must sit under a directory
        // the provider exposes.
        val imageUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            mediaFile
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)

        //分享的类型为图片
        shareIntent.type = "image/*"

        //跳转到系统分享
        activity.startActivity(shareIntent)
    }

    /**
     * 分享多张图片(调系统弹窗分享)
     * @param activity 上下文
     * @param mediaPaths 要分享的图片路径的数组
     */
    fun shareImages(activity: Activity, mediaPaths: ArrayList<String>) {
        val shareIntent = Intent()
        // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList of URIs, which is why the list
        // is added with putParcelableArrayListExtra.
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE

        //需要设置flag添加临时权限
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val imageUris: ArrayList<Uri> = ArrayList()
        // A path the provider cannot map throws inside this loop before the share sheet opens, so
        // nothing is shared. An empty list still starts the intent with no streams.
        for (path in mediaPaths) {
            val imageUri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".qgFileProvider",
                File(path)
            )
            imageUris.add(imageUri)
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)

        //分享的类型为图片
        shareIntent.type = "image/*"

        //跳转到系统分享
        activity.startActivity(shareIntent)
    }

}
