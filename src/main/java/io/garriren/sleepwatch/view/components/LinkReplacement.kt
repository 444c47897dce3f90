/*
 * Pairs a fragment of text with the url it should open.
 */
package io.garriren.sleepwatch.view.components

class LinkReplacement(val title: String, val url: String)
