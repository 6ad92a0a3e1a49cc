package com.melvero.mca.go.utils
