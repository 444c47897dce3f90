package io.garriren.sleepwatch.network.responses

// The body of the [EmptyResponse] is empty.
class EmptyResponse
