/*
 * Builds a screen of channel checkboxes for editing a push subscription whose AboEditViewModel is
 * shared through a named view-model scope. onCreate reads the scope name from the arguments, and
 * onCreateView uses it to fetch the shared model, inflate the common checkbox layout and hand the
 * rows to PushCheckboxes.addChannelCheckboxes. The accept button calls buildAbo on the model and
 * then hides the screen navigation, so the result is taken from the model's state and not read
 * back from the views.
 */
package app.push.ui

import app.talnolor.util.AboDatabase.scopedViewModelProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.coroutine.util.CoroutineUtils
import app.talnolor.util.AboDatabase
import app.navigation.TalnolorConfig
import app.notification.viewmodel.AboEditViewModel
import app.ui.base.ScreenFragment
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R

/**
 * Page containing one checkbox for each channel plus an accept button.
 * The accept button applies the new value and hides the entire screen.
 */
class PushChannelsFragment : ScreenFragment() {

    private var scopeName : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scope name is required because onCreateView looks up the shared view model by it; a
        // missing argument fails here instead of at view creation.
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
            ?: throw IllegalArgumentException("viewmodelscope needs to be provided")
        deferCall(R.string.haf_push_channels)
        keepAlive = true
    }

    override fun allowsNavigationBar(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The `!!` depends on onCreate having run first and set scopeName.
        val provider = requireActivity().scopedViewModelProvider(this, scopeName!!)
        val model = provider.get(AboEditViewModel::class.java)
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false) as ViewGroup

        view.findViewById<Button>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener {
                model.buildAbo()
                (viewNavigator as ScreenNavigation).hide()
            }
            // Only with this config flag does the button's enabled state follow
            // model.mergedChannels; otherwise the button stays enabled.
            if (TalnolorConfig.getInstance().isPushActivateNoChannels) {
                CoroutineUtils.bindEnabled(this, viewLifecycleOwner, model.mergedChannels)
            }
        }

        view.findViewById<TextView>(R.id.checkboxes_header_text)?.apply {
            text = resources.getString(R.string.haf_push_channels_description)
        }

        // Rows are added only when the model's abo is a JourneyPushAbo, so for other types the
        // container stays empty and only the header and button show.
        PushCheckboxes.addChannelCheckboxes(requireContext(), viewLifecycleOwner, view.findViewById(R.id.checkboxes_container), model)
        return view
	}
}
