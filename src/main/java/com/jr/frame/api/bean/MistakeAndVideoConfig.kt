/*
 * An empty bean with no fields, properties or methods.
 */
package com.jr.frame.api.bean

class MistakeAndVideoConfig
