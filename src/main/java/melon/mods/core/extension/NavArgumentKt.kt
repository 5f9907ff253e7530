package melon.mods.core.extension

import android.os.Bundle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

// region Declaring arguments

/** A non-null Int navigation argument named [name]. */
fun intArgument(name: String): NamedNavArgument = navArgument(name) { type = NavType.IntType }

/** A non-null String navigation argument named [name]. */
fun stringArgument(name: String): NamedNavArgument = navArgument(name) { type = NavType.StringType }

/** A non-null Boolean navigation argument named [name]. */
fun booleanArgument(name: String): NamedNavArgument = navArgument(name) { type = NavType.BoolType }

/**
 * The route placeholder for [argument], e.g. "{id}". Routes registered with it match the argument,
 * and RootNavGraphContract.withQueryParameter passes it through unencoded.
 */
fun getPlaceholder(argument: NamedNavArgument): String = "{${argument.name}}"

// endregion

// region Reading arguments

/**
 * Returns [value] (an argument already read from this entry, e.g. via getSerializable), or throws
 * [IllegalStateException] naming [key] and the destination when it is null.
 */
fun <T : Any> NavBackStackEntry.requireArgument(value: T?, key: String): T =
    checkNotNull(value) { "Missing required argument '$key' for destination '${destination.route}'" }

/**
 * Reads the Int [argument] of this entry, throwing [IllegalStateException] when it is absent.
 */
fun NavBackStackEntry.requireIntArgument(argument: NamedNavArgument): Int =
    requireArgumentsContaining(argument.name).getInt(argument.name)

/**
 * Reads the Boolean [argument] of this entry, throwing [IllegalStateException] when it is absent.
 */
fun NavBackStackEntry.requireBooleanArgument(argument: NamedNavArgument): Boolean =
    requireArgumentsContaining(argument.name).getBoolean(argument.name)

/**
 * Reads the String [argument] of this entry (already URL-decoded by navigation), throwing
 * [IllegalStateException] when it is absent or null.
 */
fun NavBackStackEntry.requireStringArgument(argument: NamedNavArgument): String =
    requireArgument(arguments?.getString(argument.name), argument.name)

private fun NavBackStackEntry.requireArgumentsContaining(key: String): Bundle {
    val bundle = arguments
    if (bundle == null || !bundle.containsKey(key)) {
        throw IllegalStateException("Missing required argument '$key' for destination '${destination.route}'")
    }
    return bundle
}

// endregion
