/*
 * Draws a top app bar whose centred title slot holds a single-line search field, with the caller's
 * navigation icon and actions on either side. The caller owns the query: each edit goes out
 * through onValueChange, and the next composition writes the returned value back into a locally
 * remembered TextFieldValue. That local state keeps the cursor and selection between compositions,
 * while its text is always overwritten from value. Focus is requested after each composition, so
 * the field takes the keyboard when the bar is shown.
 */
package melon.mods.feature.search.presentation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Pass keyboardOptions and keyboardActions to set the IME action, for example submitting the
 * search, since the field has no submit handler of its own.
 */
@Composable
fun SearchAppBar(
    value: String,
    onValueChange: (String) -> Unit,
    navigationIcon: @Composable (() -> Unit),
    trailingIcon: @Composable (() -> Unit) = {},
    actions: @Composable RowScope.() -> Unit = {},
    hint: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // The field's container colours are Unspecified, so it paints no fill of its own and the bar's
    // background shows through behind the text; only the indicator line is drawn.
    @OptIn(ExperimentalMaterial3Api::class)
    CenterAlignedTopAppBar(
        title = {
            val colors = TextFieldDefaults.colors(focusedContainerColor = Color.Unspecified, unfocusedContainerColor = Color.Unspecified)
            val interactionSource = remember { MutableInteractionSource() }
            val textColor =
                LocalTextStyle.current.color.takeOrElse {
                    // An ambient text style with no colour set falls back to the theme's onSurface
                    // colour, so the query text is never left unspecified.
                    MaterialTheme.colorScheme.onSurface
                }
            val mergedTextStyle =
                LocalTextStyle.current.merge(
                    TextStyle(color = textColor, fontSize = 16.sp, lineHeight = 50.sp)
                )
            val focusRequester = FocusRequester()
            SideEffect {
                // This runs after the composition is applied, when the focusRequester modifier
                // below is already attached to the field; requesting focus during composition
                // itself would reach a requester with nothing attached yet.
                focusRequester.requestFocus()
            }
            var textFieldValueState by remember { mutableStateOf(TextFieldValue(value, selection = TextRange(value.length))) }
            textFieldValueState = textFieldValueState.copy(text = value)
            CompositionLocalProvider(
                LocalTextSelectionColors provides LocalTextSelectionColors.current
            ) {
                // The first composition puts the cursor at the end of the text: a value of "cat"
                // starts with selection 3..3. The decoration box gets the caller's value rather
                // than the local state, so the hint placeholder shows while that string is empty.
                BasicTextField(
                    value = textFieldValueState,
                    onValueChange = {
                        textFieldValueState = it
                        // The search query is kept on a single line
                        onValueChange(it.text.replace("\n", ""))
                    },
                    modifier = with(TextFieldDefaults) {
                        // Padding comes before indicatorLine, so the underline starts 24dp in from
                        // the leading edge, matching the text rather than the full width of the
                        // slot.
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 32.dp)
                            .padding(start = 24.dp)
                            .indicatorLine(
                                enabled = true,
                                isError = false,
                                colors = colors,
                                interactionSource = interactionSource
                            )
                            .focusRequester(focusRequester)
                    },
                    textStyle = mergedTextStyle,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    decorationBox = @Composable { innerTextField ->
                        TextFieldDefaults.DecorationBox(
                            value = value,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            trailingIcon = trailingIcon,
                            placeholder = {
                                Text(
                                    text = hint
                                )
                            },
                            colors = colors,
                            contentPadding = PaddingValues(bottom = 4.dp)
                        )
                    }
                )
            }
        },
        navigationIcon = navigationIcon,
        actions = actions
    )
}
