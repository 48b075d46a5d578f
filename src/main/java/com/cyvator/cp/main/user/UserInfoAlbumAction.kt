/*
 * Opens the album photo update screen, handing it the host activity, the fragment's photo launcher
 * and the photos its album picker currently holds.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.user.photo.UpdateAlbumPhotoActivity

/**
 * 功能：用户信息页相册入口动作。
 *
 * 参数：fragment 为用户信息页实例。
 * 返回：Unit，跳转相册更新页面。
 */
internal class UserInfoAlbumAction(
    private val fragment: UserInfoFragment
) : () -> Unit {
    override fun invoke() {
        UpdateAlbumPhotoActivity.start(
            fragment.requireActivity(),
            UserInfoFragment.getPhotoLauncher(fragment),
            UserInfoFragment.getAlbumPicker(fragment).getPhotos()
        )
    }
}
