// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the sub conversation list
// screen part, which here lists the stored conversations just as ConversationListFragment does.
package io.rong.imkit.fragment;

public class SubConversationListFragment extends ConversationListFragment {
}
