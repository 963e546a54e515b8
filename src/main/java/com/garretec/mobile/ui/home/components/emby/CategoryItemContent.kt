package com.garretec.mobile.ui.home.components.emby
