package stubs.server

import com.google.gson.JsonArray

/** For the shell's tests: the stand-in server's live tables, to change what it serves (e.g. a newer app version). */
object ServerData {
    fun table(server: StandInServer, name: String): JsonArray = server.store.table(name)
}
