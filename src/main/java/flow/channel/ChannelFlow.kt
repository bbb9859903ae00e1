package flow.channel

typealias ChannelFlow<T> = kotlinx.coroutines.flow.internal.ChannelFlow<T>

typealias SendingCollector<T> = kotlinx.coroutines.flow.internal.SendingCollector<T>
