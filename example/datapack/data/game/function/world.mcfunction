difficulty hard
weather rain
