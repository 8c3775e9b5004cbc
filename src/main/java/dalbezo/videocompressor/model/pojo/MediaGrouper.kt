package dalbezo.videocompressor.model.pojo

import java.io.File

/** Groups media paths by the folder that holds them, in scan order. */
object MediaGrouper {
    @JvmStatic
    fun group(paths: ArrayList<String>, into: HashMap<String, List<String>>) {
        for (path in paths) {
            val folder = File(path).parent ?: continue
            into[folder] = (into[folder] ?: emptyList()) + path
        }
    }
}
