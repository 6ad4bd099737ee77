// Stand-in for Minecraft: the kind of pack resources come from.
package net.minecraft.server.packs

enum class PackType { CLIENT_RESOURCES }
