package dalbezo.videocompressor.model.pojo

/** The Kotlin callers' name for CommandResult: one shape. */
typealias MediaInfoPojo = CommandResult
