package core.app.model.utility.helper

import dalbezo.videocompressor.model.pojo.ConvertPojo

/** Texts the conversion service shows for a job. */
object TaskMessages {
    /** The progress line: percent done (height) and the time left (timeRange). */
    @JvmStatic
    fun progressMessage(pojo: ConvertPojo): String = "${pojo.height}%  Remaining Time:- ${pojo.timeRange}"
}
