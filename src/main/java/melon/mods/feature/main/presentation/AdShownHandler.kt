/*
 * Ad callback taking an optional error: forwards it to the view model, starts the install, then
 * calls AdHelper.load.
 */
package melon.mods.feature.main.presentation

import android.content.Context

class AdShownHandler(private val viewModel : ModViewModel, private val context : Context) : (String?) -> Unit{
    override fun invoke(adError: String?) {
        viewModel.onAdShown(adError)
        viewModel.onInstallClick(context)
        AdHelper.load(context)
    }

}
