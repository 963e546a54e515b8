package com.garretec.tv.data.network.webdav

/**
 * What WebDavClient.testConnection gives back: the base URL that answered, either the one given
 * or the same with its trailing slash toggled.
 */
typealias ConnectionTestResult = String
