/*
 * Pairs a contentId and a threadId, both as text; Serializable.
 */
package com.jr.module_home.req

import java.io.Serializable

class CommentReq(val contentId: String, val threadId: String) : Serializable
