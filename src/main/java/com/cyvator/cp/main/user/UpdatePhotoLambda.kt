/*
 * Routes an image URL to the view model's saveCover when isCover is true, and to savePhoto
 * otherwise.
 */
package com.cyvator.cp.main.user

internal class UpdatePhotoLambda(
    private val fragment: UserInfoFragment,
) : (String, Boolean) -> Unit {
    override fun invoke(url: String, isCover: Boolean) {
        if (isCover) {
            fragment.vm.saveCover(url)
        } else {
            fragment.vm.savePhoto(url)
        }
    }
}
