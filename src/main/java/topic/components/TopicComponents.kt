/*
 * Renders a topic-picking screen in Compose. TopicScreen reads the selected, search, hot and
 * create topics from a TopicUiState and lays them out in a lazy column below a navigation bar and
 * a search bar. topicSection turns a topic list into a titled FlowRow of ButtonLabel chips. This
 * code never changes the topic lists: every tap is passed to a caller-supplied callback with the
 * TopicBean or its title, so the caller must supply a new topicUiState for the screen to change. A
 * full-screen loading view covers everything while showLoading is true.
 */
package topic.components

import app.resources.AppResources
import app.theme.AppTypography
import app.composeui.common.topNavigationBar
import theme.AppScaffold
import ui.usersearch.SearchBar
import com.gartano.cp.baseui.views.common.LoadingViewWithBlackBg
import com.gartano.cp.common.util.Logger
import com.gartano.cp.webservice.bean.dynamic.TopicBean
import com.cyvator.cp.dynamic.topic.TopicUiState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Draws a bordered chip with a leading topic icon, the text, and an optional trailing remove icon.
 * clickable comes before border and padding in the chain, so the whole bordered area, padding
 * included, responds to taps. A tap on the trailing icon is consumed by that icon's own clickable,
 * so it calls onTrailingIconClick instead of onClick.
 */
@Composable
fun ButtonLabel(
    modifier: Modifier = Modifier,
    text: String = "",
    showTrailingIcon: Boolean = false,
    onClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .border(
                1.5.dp,
                Color(0xFF333333).copy(alpha = 0.1f),
                RoundedCornerShape(16.dp),
            )
            .padding(start = 5.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = AppResources.DrawableIds.topicLabelIcon),
            contentDescription = "",
            modifier = Modifier.size(17.dp),
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontFamily = AppTypography.secondaryFontFamily,
        )
        if (showTrailingIcon) {
            // clickable comes before padding, so the 10dp gap before the 12dp icon is also
            // tappable, giving a hit area 22dp wide and 12dp tall.
            Image(
                painter = painterResource(id = AppResources.DrawableIds.topicRemoveIcon),
                contentDescription = "",
                modifier = Modifier
                    .clickable(onClick = onTrailingIconClick)
                    .padding(start = 10.dp)
                    .size(12.dp),
            )
        }
    }
}

/**
 * Draws a section heading. padding is applied before height, so the text row is 21dp tall with
 * 20dp above and 10dp below, and each heading takes 51dp of vertical space whatever the font size.
 */
@Composable
fun LabelTitle(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier
            .padding(top = 20.dp, bottom = 10.dp)
            .height(21.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = Color(0xFF333333),
            fontSize = 15.sp,
            fontFamily = AppTypography.primaryFontFamily,
        )
    }
}

/**
 * Draws a heading followed by wrapped chips, one for each topic. A null or empty list draws
 * nothing at all, including the heading, so an empty section leaves no gap.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun topicSection(
    labelTitle: String,
    topics: List<TopicBean>? = null,
    showTrailingIcon: Boolean = false,
    onTopicClick: (TopicBean) -> Unit = {},
    onTopicIconClick: (TopicBean) -> Unit = {},
) {
    // The == true check is false for both null and empty lists, and it smart-casts topics to
    // non-null for the forEach below.
    if (topics?.isNotEmpty() == true) {
        LabelTitle(labelTitle)
        FlowRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = Int.MAX_VALUE,
        ) {
            topics.forEach {
                // Each lambda captures its own it, so each callback receives the bean of the chip
                // that was tapped, not the last one in the list.
                ButtonLabel(
                    modifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
                    text = it.title,
                    showTrailingIcon = showTrailingIcon,
                    onClick = { onTopicClick.invoke(it) },
                    onTrailingIconClick = { onTopicIconClick.invoke(it) },
                )
            }
        }
    }
}

/**
 * Stateless screen: the caller owns topicUiState and every callback. spacerHeight is taken in
 * pixels. The default searchKey is remembered here, so the default text lasts only while this
 * composable stays in composition.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun TopicScreen(
    showLoading: Boolean,
    topicUiState: TopicUiState?,
    spacerHeight: Int,
    searchKey: MutableState<String> = remember { mutableStateOf("") },
    onBackClick: () -> Unit,
    onFinishClick: () -> Unit,
    onUnSelectClick: (TopicBean) -> Unit,
    onSelectClick: (TopicBean) -> Unit,
    onCreateClick: (String) -> Unit,
    onSearchClick: (String) -> Unit,
    onSearchKeyChanged: (String) -> Unit,
) {
    // When topicUiState is null, all four values are null, so only the navigation bar, the search
    // bar and the spacer are drawn.
    val selectedTopics = topicUiState?.selectedTopics
    val searchTopics = topicUiState?.searchTopics
    val hotTopics = topicUiState?.hotTopics
    val createTopic = topicUiState?.createTopic
    AppScaffold {
        // Read here so the back action can hide the keyboard. It can be null, which is why hide is
        // called through ?. below.
        val controller = LocalSoftwareKeyboardController.current
        // The Box stacks the loading overlay on top of the Column. The status and navigation bar
        // paddings keep content out from under the system bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The back action logs, hides the keyboard, and only then calls onBackClick, so
                // the keyboard is dismissed before the caller navigates away.
                topNavigationBar(
                    "",
                    onBackClick = {
                        Logger.log("DynamicPublish", "")
                        controller?.hide()
                        onBackClick()
                    },
                    content = {
                        Box(
                            modifier = Modifier
                                .combinedClickable(
                                    enabled = true,
                                    onClick = onFinishClick,
                                )
                                .border(
                                    width = 1.dp,
                                    color = Color(0xFF6452C1),
                                    shape = RoundedCornerShape(size = 10.dp),
                                )
                                .background(
                                    color = Color(0xFF8069F5),
                                    shape = RoundedCornerShape(size = 10.dp),
                                )
                                .padding(
                                    start = 15.dp,
                                    top = 5.dp,
                                    end = 15.dp,
                                    bottom = 5.dp,
                                ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Shows the selected count over a fixed 3. For example, two selected
                            // topics give "2/3". A null or empty selection shows the empty label
                            // instead.
                            Text(
                                text = if (selectedTopics.isNullOrEmpty()) "" else "${selectedTopics.size}/3",
                                color = Color.White,
                                fontSize = 13.sp,
                                fontFamily = AppTypography.primaryFontFamily,
                            )
                        }
                    },
                    modifier = Modifier.padding(horizontal = 15.dp),
                )
                // The search bar shares searchKey with this screen. onSearchClick and
                // onSearchKeyChanged are passed through unchanged.
                SearchBar(
                    searchKey,
                    "",
                    false,
                    false,
                    KeyboardType.Text,
                    Modifier.fillMaxWidth(),
                    onSearch = onSearchClick,
                    onValueChange = onSearchKeyChanged,
                )
                // Each section is a single lazy item, so a whole section composes at once, not one
                // topic at a time.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 15.dp, end = 15.dp),
                ) {
                    // Selected chips show the remove icon. Only that icon reports a tap, through
                    // onUnSelectClick; the chip body uses topicSection's empty default
                    // onTopicClick.
                    item {
                        topicSection(
                            labelTitle = "",
                            topics = selectedTopics,
                            showTrailingIcon = true,
                            onTopicIconClick = onUnSelectClick,
                        )
                    }
                    item {
                        // Hot topics appear only when there are no search results and no create
                        // suggestion. For example, empty searchTopics with a null createTopic
                        // shows them, while either one being present hides them.
                        if (searchTopics.isNullOrEmpty() && createTopic == null) {
                            topicSection(
                                labelTitle = "",
                                topics = hotTopics,
                                showTrailingIcon = false,
                                onTopicClick = onSelectClick,
                            )
                        }
                    }
                    item {
                        // createTopic is a local val, so it is smart-cast to non-null inside this
                        // branch. onCreateClick receives the title string, not the bean.
                        if (createTopic != null) {
                            val text = createTopic.title
                            LabelTitle(
                                text = "",
                            )
                            ButtonLabel(
                                modifier = Modifier.padding(end = 8.dp, bottom = 8.dp),
                                text = text,
                                showTrailingIcon = false,
                                onClick = { onCreateClick.invoke(createTopic.title) },
                            )
                        }
                    }
                    item {
                        // Search results are plain "# title" rows rather than chips. Tapping one
                        // calls onSelectClick, the same callback the hot topics use.
                        if (searchTopics.isNullOrEmpty().not()) {
                            LabelTitle(
                                text = "",
                            )
                            searchTopics?.forEach {
                                Text(
                                    text = "# ${it.title}",
                                    modifier = Modifier
                                        .clickable(
                                            onClick = { onSelectClick(it) },
                                        )
                                        .padding(bottom = 10.dp)
                                        .height(31.dp),
                                    color = Color(0xFF333333),
                                    fontSize = 14.sp,
                                    fontFamily = AppTypography.secondaryFontFamily,
                                )
                            }
                        }
                    }

                    // Adds blank space at the end of the list. For example, spacerHeight 300 at
                    // density 3.0 gives 100.dp. density is a Float, so the division is not
                    // truncated.
                    item {
                        // spacerHeight is in pixels; convert it to dp
                        Spacer(
                            modifier = Modifier
                                .height(
                                    (spacerHeight / LocalDensity.current.density).dp,
                                ),
                        )
                    }
                }
            }
            // Declared after the Column inside the Box, so the overlay draws on top of the whole
            // screen.
            if (showLoading) {
                AndroidView(
                    factory = {
                        LoadingViewWithBlackBg(it).apply {
                            // Marking the view clickable makes it handle touches itself, which
                            // keeps taps from reaching the list beneath while loading.
                            isClickable = true
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
