/*
 * Chooses which body text SuccessSheetContent shows below the success title.
 */
package melon.mods.feature.add.presentation

enum class Type {
    Add,
    Request,
}
