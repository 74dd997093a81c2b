/*
 * Keeps ad reports in memory. send appends a report under the instance lock, and reports returns a
 * copy made under the same lock, so a caller can iterate the copy while more sends arrive.
 */
package addata

class AdDataSource {
    private val sent = ArrayList<AdReport>()

    @Synchronized fun send(report: AdReport) { sent.add(report) }

    @Synchronized fun reports(): List<AdReport> = ArrayList(sent)
}

data class AdReport(
    val adType: String,
    val status: String?,
    val platform: String?,
    val adId: String?,
    val requestId: String?,
    val errorCode: Int?,
    val errorMessage: String?,
    val eventKey: String?,
    val eventValue: String?
)
