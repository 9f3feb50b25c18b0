package com.garvivex.common.view
