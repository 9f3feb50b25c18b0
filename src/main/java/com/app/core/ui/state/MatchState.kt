package com.app.core.ui.state

import com.garvivex.learneasy.entity.MatchEntity

/** Where the match request of one group of boxes stands. */
sealed class MatchState {
    /** Not asked yet. */
    class Idle : MatchState()

    class Loading : MatchState()

    class Success(val matchEntity: MatchEntity) : MatchState()

    class Error : MatchState()
}
