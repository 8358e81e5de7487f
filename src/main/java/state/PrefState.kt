package state

typealias PrefState = PrefsStateSource
