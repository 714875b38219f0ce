/*
 * Build-time flags and identifiers, compiled in as constants.
 */
package dev.solrarix.minecraftfunctioncompiler

const val isDevelopmentEnvironment = false
const val versionCommit: String = "63f5f9c1ab67529f83f39b20c3be55c6f83ecebe"
const val versionName: String = "0.2.0-alpha.3"
