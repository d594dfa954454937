package de.talnolor.data.more

/** The More screen as res/raw/haf_config_more_screen describes it: its groups in order. */
data class MoreScreenBase(val groupList: List<MoreScreenGroup>)

/** A group of the More screen: a title (text or string resource name; empty for none) over its items. */
data class MoreScreenGroup(val title: String, val itemList: List<MoreScreenItem>)

/**
 * An entry of the More screen. [actionType] tells what [actionTarget] names: a screen or dialog
 * ([MoreScreenTargets]), a URL (a config key, else the string resource [actionTargetRes]; opened in the
 * app unless [extBrowser]), or an external URL (a config key).
 */
data class MoreScreenItem(
    val title: String,
    val desc: String,
    val icon: String?,
    val actionType: MoreScreenActionType,
    val actionTarget: String?,
    val actionTargetRes: String?,
    val extBrowser: Boolean?,
)

/** What a More screen entry opens, in the order MoreItemClickListener tells them apart. */
enum class MoreScreenActionType { SCREEN, URL, EXTERNAL_URL }
