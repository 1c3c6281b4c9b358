// Stand-in for EasyFloat's SidePattern (obfuscated com.qg.easyfloat): the side a float snaps to.
package com.qg.easyfloat.do_

enum class else_ { RESULT_HORIZONTAL }
