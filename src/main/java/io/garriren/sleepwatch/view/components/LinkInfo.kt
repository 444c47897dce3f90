package io.garriren.sleepwatch.view.components

/**
 * Private to this file, so no other file can create or read it.
 */
private data class LinkInfo(val url: String, val start: Int, val end: Int)
