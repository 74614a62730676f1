/*
 * Request body that carries one invite code string for upload.
 */
package com.jr.frame.api.dto

data class UploadInviteCodeReq(
    var code: String,
)
