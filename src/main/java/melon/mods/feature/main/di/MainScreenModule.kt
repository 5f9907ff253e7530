/*
 * Registers view models from the main feature and several sibling features with Dagger, and wires
 * their storage and network dependencies. Most view models go into a map keyed by their class
 * through @IntoMap and @ViewModelKey, so code that injects that map can look one up by class.
 * Three Factory types are instead placed as Any in a separate map under @ViewModelFactoryKey.
 * Storage interfaces are bound to in-memory implementations as singletons, and MainApi is built
 * from Retrofit in the companion object.
 */
package melon.mods.feature.main.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Singleton
import melon.mods.core.di.viewmodel.ViewModelFactoryKey
import melon.mods.core.di.viewmodel.ViewModelKey
import melon.mods.feature.add.presentation.AddModViewModel
import melon.mods.feature.add.presentation.SuccessSheetViewModel
import melon.mods.feature.info.presentation.DisclaimerViewModel
import melon.mods.feature.main.data.MainApi
import melon.mods.feature.main.data.MainDataRepository
import melon.mods.feature.main.data.ModsInMemoryStorage
import melon.mods.feature.main.data.SubscriptionInMemoryStorage
import melon.mods.feature.main.domain.MainRepository
import melon.mods.feature.main.domain.ModsStorage
import melon.mods.feature.main.domain.SubscriptionStorage
import melon.mods.feature.main.presentation.ActivityViewModel
import melon.mods.feature.main.presentation.HelpSheetViewModel
import melon.mods.feature.main.presentation.ImageViewModel
import melon.mods.feature.main.presentation.IntroViewModel
import melon.mods.feature.main.presentation.MainScreenViewModel
import melon.mods.feature.main.presentation.ModViewModel
import melon.mods.feature.main.presentation.ModsListViewModel
import melon.mods.feature.main.presentation.SubscriptionScreenViewModel
import melon.mods.feature.main.presentation.VideoViewModel
import melon.mods.feature.request.presentation.RequestViewModel
import melon.mods.feature.search.presentation.SearchViewModel
import melon.mods.feature.youtube.presentation.VideosListViewModel
import melon.mods.feature.youtube.presentation.YoutubeViewModel
import retrofit2.Retrofit

@Module
interface MainScreenModule {
    @Binds
    @IntoMap
    @ViewModelKey(MainScreenViewModel::class)
    fun bindMainScreenViewModel(impl: MainScreenViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ActivityViewModel::class)
    fun bindActivityViewModel(impl: ActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ModsListViewModel::class)
    fun bindModsListViewModel(impl: ModsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddModViewModel::class)
    fun bindAddModViewModel(impl: AddModViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelFactoryKey(ModViewModel.Factory::class)
    fun bindModViewModel(factory: ModViewModel.Factory): Any

    @Binds
    @IntoMap
    @ViewModelKey(RequestViewModel::class)
    fun bindRequestViewModel(impl: RequestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DisclaimerViewModel::class)
    fun bindDisclaimerViewModel(impl: DisclaimerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    fun bindSearchViewModel(impl: SearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SuccessSheetViewModel::class)
    fun bindSuccessSheetViewModel(impl: SuccessSheetViewModel): ViewModel

    @Binds
    @Singleton
    fun bindModsStorage(impl: ModsInMemoryStorage): ModsStorage

    /**
     * This binding has no scope, so it does not make MainRepository shared by itself.
     */
    @Binds
    fun bindMainRepository(impl: MainDataRepository): MainRepository

    @Binds
    @IntoMap
    @ViewModelKey(YoutubeViewModel::class)
    fun bindYoutubeViewModel(impl: YoutubeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelFactoryKey(VideoViewModel.Factory::class)
    fun bindVideoViewModel(factory: VideoViewModel.Factory): Any

    @Binds
    @IntoMap
    @ViewModelKey(IntroViewModel::class)
    fun bindIntroViewModel(impl: IntroViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HelpSheetViewModel::class)
    fun bindHelpSheetViewModel(impl: HelpSheetViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionScreenViewModel::class)
    fun bindSubscriptionScreenViewModel(impl: SubscriptionScreenViewModel): ViewModel

    /**
     * This is scoped like ModsStorage, so in-memory subscription state is shared by everyone who
     * injects SubscriptionStorage.
     */
    @Binds
    @Singleton
    fun bindSubscriptionStorage(impl: SubscriptionInMemoryStorage): SubscriptionStorage

    @Binds
    @IntoMap
    @ViewModelKey(VideosListViewModel::class)
    fun bindVideosListViewModel(impl: VideosListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelFactoryKey(ImageViewModel.Factory::class)
    fun bindImageViewModel(factory: ImageViewModel.Factory): Any

    companion object {
        @Provides
        @Singleton
        fun provideMainApi(retrofit: Retrofit): MainApi {
            // Retrofit generates the MainApi implementation from the annotated interface, and
            // @Singleton builds it once per component.
            return retrofit.create(MainApi::class.java)
        }
    }
}
